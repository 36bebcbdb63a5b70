/*
 * Renders pages of one PDF through a single static PdfRenderer and returns them as bitmaps or PNG
 * data URLs. getMaxPage must run first: it opens the URI, stores the renderer that getBitmap uses
 * and returns the page count. Failures are swallowed and reported as null or 0 rather than thrown.
 */
package app.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public final class PdfUtils
{
  public static HashMap<Integer, Handler> handlers;
  
  /**
   * Replaced on each getMaxPage call; while it is null, openPage throws inside the try and
   * getBitmap returns null.
   */
  public static PdfRenderer renderer;
  
  public static HandlerThread thread;
  
  static
  {
    handlers = new HashMap();
  }
  
  @Nullable
  public static Bitmap getBitmap(int pageIndex, int maxWidth, int maxHeight)
  {
    Bitmap bitmap = null;
    // The page is closed even when rendering fails, since the renderer opens one page at a time.
    try (PdfRenderer.Page page = renderer.openPage(pageIndex))
    {
      int pageWidth = page.getWidth();
      int pageHeight = page.getHeight();
      int width = pageWidth;
      int height = pageHeight;
      if (maxWidth > 0)
      {
        // Fits the page inside the bounds and keeps its aspect ratio: a 612x792 page in 1080x1920
        // takes scale min(1.765, 2.424) = 1.765, giving 1080x1397.
        float scale = Math.min(maxWidth / (float) pageWidth, maxHeight / (float) pageHeight);
        width = (int)(pageWidth * scale);
        height = (int)(pageHeight * scale);
      }
      // The bitmap is twice the fitted size, 2160x2794 in that example; render with no transform
      // stretches the page to fill it, which doubles the resolution.
      bitmap = Bitmap.createBitmap((int)(width * 2.0F), (int)(height * 2.0F), Bitmap.Config.ARGB_8888);
      page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
    }
    catch (Exception e)
    {
      e.toString();
    }
    return bitmap;
  }
  
  @Nullable
  public static String getDataURL(int pageIndex, int maxWidth, int maxHeight)
  {
    Bitmap bitmap = getBitmap(pageIndex, maxWidth, maxHeight);
    try
    {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // A null bitmap from getBitmap makes this throw, which is caught, so the method returns
      // null.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      String encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
      bitmap.recycle();
      return "data:image/png;base64," + encoded;
    }
    catch (Exception e)
    {
      e.toString();
    }
    return null;
  }
  
  public static int getMaxPage(@NonNull Activity activity, Uri uri)
  {
    ParcelFileDescriptor descriptor = null;
    try
    {
      descriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
      renderer = new PdfRenderer(descriptor);
      return renderer.getPageCount();
    }
    catch (Exception e)
    {
      e.toString();
      // A renderer closes its descriptor; one that failed to open never took it over.
      IOUtils.closeQuietly(descriptor);
      // PdfLoader treats zero as failure and closes the reader.
      return 0;
    }
  }
}

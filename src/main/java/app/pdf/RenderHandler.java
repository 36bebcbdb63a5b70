/*
 * Renders one page on the looper's thread when a message arrives and hands the result to callback
 * on the UI thread, as the obj of a fresh Message. The page, bounds and mode are fixed at
 * construction. The constructor sets mode to 1, so the result is a PNG data URL string or null.
 */
package app.pdf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class RenderHandler extends Handler
{
  public final Activity activity;
  
  public final Handler.Callback callback;
  
  public final int maxHeight;
  
  public final int maxWidth;
  
  public final int mode;
  
  public final int pageIndex;
  
  /**
   * Written on the looper thread and then read in the UI-thread runnable that follows.
   */
  public Object result = null;
  
  public RenderHandler(Looper looper, Activity activity, int pageIndex, int maxWidth, int maxHeight, Handler.Callback callback)
  {
    super(looper);
    this.activity = activity;
    this.mode = 1;
    this.pageIndex = pageIndex;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
    this.callback = callback;
  }
  
  public final void handleMessage(@NonNull Message message)
  {
    try
    {
      super.handleMessage(message);
      // Skips rendering and the callback once the activity is finishing.
      if (this.activity.isFinishing()) {
        return;
      }
      switch (this.mode)
      {
      case 0: 
        this.result = PdfUtils.getBitmap(this.pageIndex, this.maxWidth, this.maxHeight);
        break;
      case 1: 
        this.result = PdfUtils.getDataURL(this.pageIndex, this.maxWidth, this.maxHeight);
      }
      this.activity.runOnUiThread(new Runnable()
      {
        public final void run()
        {
          Message resultMessage = new Message();
          resultMessage.obj = RenderHandler.this.result;
          RenderHandler.this.callback.handleMessage(resultMessage);
        }
      });
    }
    catch (Exception e)
    {
      e.toString();
    }
  }
}

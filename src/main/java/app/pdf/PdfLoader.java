/*
 * Counts the pages of the reader's PDF, then wires the reader's pager, seek bar, toolbar title and
 * left/right buttons to that count on the UI thread. run stores the count in pageCount, and every
 * listener created here reads it afterwards. When the count is zero, the reader is closed with
 * onBackPressed instead. Page positions are zero-based throughout and are shown one-based in the
 * title.
 */
package app.pdf;

import android.view.View;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.beltalor.file_viewer.pdf.ActivityPdfReader;

import app.pdfview.PdfPagerAdapter;

public final class PdfLoader implements Runnable
{
  public final ActivityPdfReader reader;
  
  /**
   * Stays 0 if counting throws, which sends the reader back instead of showing pages.
   */
  public int pageCount;
  
  public void run()
  {
    try
    {
      // This also leaves PdfUtils holding the opened renderer that later page rendering uses.
      this.pageCount = PdfUtils.getMaxPage(this.reader.activity, this.reader.dataUri);
    }
    catch (Exception e)
    {
      e.toString();
    }
    finally
    {
      // This is in finally so the progress bar is hidden and the page-or-back choice is made even
      // when counting threw; it goes through runOnUiThread because it touches views.
      this.reader.activity.runOnUiThread(new Runnable()
        {
          public final void run()
          {
            PdfLoader.this.reader.progressBar.setVisibility(View.GONE);
            if (PdfLoader.this.pageCount > 0)
            {
              // Posting to the pager queues the setup behind pending UI work, giving the pager a
              // chance to be laid out before its width and height are read for the adapter.
              PdfLoader.this.reader.pager.post(new Runnable()
                {
                  public final void run()
                  {
                    StringBuilder titleBuilder = new StringBuilder();
                    titleBuilder.append("Page: 1/");
                    titleBuilder.append(PdfLoader.this.pageCount);
                    PdfLoader.this.reader.toolbar.setTitle(titleBuilder.toString());
                    PdfLoader.this.reader.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
                      {
                        public final void onPageSelected(int position)
                        {
                          super.onPageSelected(position);
                          // Keeps the seek bar in step with swipes; with 10 pages, position 9 sets
                          // progress 9 and the title reads Page: 10/10.
                          PdfLoader.this.reader.seekBar.setProgress(position);
                          StringBuilder pageTitleBuilder = new StringBuilder();
                          pageTitleBuilder.append("Page: ");
                          pageTitleBuilder.append(position + 1);
                          pageTitleBuilder.append("/");
                          pageTitleBuilder.append(PdfLoader.this.pageCount);
                          PdfLoader.this.reader.toolbar.setTitle(pageTitleBuilder.toString());
                        }
                      });
                    int width = PdfLoader.this.reader.pager.getWidth();
                    int height = PdfLoader.this.reader.pager.getHeight();
                    PdfLoader.this.reader.pager.setAdapter(new PdfPagerAdapter(PdfLoader.this.reader.activity, PdfLoader.this.pageCount, width, height));
                    // Max is the last zero-based index, so progress values map straight onto pager
                    // positions.
                    PdfLoader.this.reader.seekBar.setMax(PdfLoader.this.pageCount - 1);
                    PdfLoader.this.reader.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                      {
                        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                        {
                          // Only the title follows the thumb while dragging; the pager moves once,
                          // in onStopTrackingTouch.
                          PdfLoader.this.reader.toolbar.setTitle("Page: " + (progress + 1) + "/" + PdfLoader.this.pageCount);
                        }
                        
                        public final void onStartTrackingTouch(SeekBar seekBar) {}
                        
                        public final void onStopTrackingTouch(SeekBar seekBar)
                        {
                          PdfLoader.this.reader.pager.setCurrentItem(seekBar.getProgress());
                        }
                      });
                    PdfLoader.this.reader.pageLeft.setOnClickListener(new View.OnClickListener()
                      {
                        public final void onClick(View view)
                        {
                          ActivityPdfReader pdfReader = PdfLoader.this.reader;
                          int currentItem = pdfReader.pager.getCurrentItem();
                          // Stops at the first page, so no negative position is set.
                          if (currentItem > 0) {
                            pdfReader.pager.setCurrentItem(currentItem - 1);
                          }
                        }
                      });
                    PdfLoader.this.reader.pageRight.setOnClickListener(new View.OnClickListener()
                      {
                        public final void onClick(View view)
                        {
                          ActivityPdfReader pdfReader = PdfLoader.this.reader;
                          int currentItem = pdfReader.pager.getCurrentItem();
                          if (currentItem < PdfLoader.this.pageCount) {
                            pdfReader.pager.setCurrentItem(currentItem + 1);
                          }
                        }
                      });
                  }
                });
              return;
            }
            // Reached only when no pages were counted, including when opening failed, so the
            // reader is left.
            PdfLoader.this.reader.onBackPressed();
          }
        });
    }
  }
  
  public PdfLoader(ActivityPdfReader reader)
  {
    this.reader = reader;
  }
}

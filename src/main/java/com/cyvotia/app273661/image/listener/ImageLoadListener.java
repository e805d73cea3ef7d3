/*
 * Forwards image load events to the screen that owns them. onProgress sends message 10004 to the
 * handler when the context is a BaseActivity, and onError reports the exception. The status and
 * result callbacks do nothing.
 */
package com.cyvotia.app273661.image.listener;

import android.content.Context;

import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.listener.ResultListener;

public final class ImageLoadListener implements ResultListener
{
  private Context context;

  public ImageLoadListener(Context _context)
  {
    this.context = _context;
  }

  @Override
  public final void onStatus(String message)
  {
  }

  @Override
  public final void onProgress(Object obj, Integer progress)
  {
    // Any other kind of context gets no progress message.
    if (this.context instanceof BaseActivity)
    {
      ((BaseActivity) this.context).getHandler().sendEmptyMessage(10004);
    }
  }

  @Override
  public final void onResult(Object obj, Integer status)
  {
  }

  @Override
  public final void onError(Exception e, Integer status)
  {
    ErrorReporter.reportException(e);
  }

}

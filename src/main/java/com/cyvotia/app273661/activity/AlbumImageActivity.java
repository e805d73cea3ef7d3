/*
 * Full-screen viewer for one album image. It shows the first flipper child and builds a
 * FlipperImageLoader over the flipper, image and caption views, passing the "url" and "caption"
 * extras. It then asks the shared image cache to load that URL with an ActivityCallback bound to
 * this activity. Message 10002 is handed to the loader.
 */
package com.cyvotia.app273661.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.gallery.callback.ActivityCallback;
import com.cyvotia.app273661.gallery.flipper.FlipperImageLoader;
import com.cyvotia.app273661.lifecycle.MonitorModule;

public class AlbumImageActivity extends BaseActivity {
    private FlipperImageLoader albumPresenter;
    private ActivityCallback loadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.album_image_view);
        ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView imageView = (ImageView) findViewById(R.id.album_image);
        TextView caption = (TextView) findViewById(R.id.album_caption);

        // Child 0 is shown at the start; later switches are left to the loader.
        viewFlipper.setDisplayedChild(0);

        // Both reads need a non-null extras bundle; if getExtras() returns null, onCreate throws
        // here.
        String imageUrl = getIntent().getExtras().getString("url");
        String albumCaption = getIntent().getExtras().getString("caption");

        // recycleBitmap is a static call, so the release acts through the loader class rather than
        // through the presenter instance being checked.
        if (albumPresenter != null) {
            MonitorModule.getMonitor().info("Disposing image");
            FlipperImageLoader.recycleBitmap();
        }

        albumPresenter = new FlipperImageLoader(viewFlipper, imageView, caption, imageUrl, albumCaption);
        loadCallback = new ActivityCallback(this);

        // The callback wraps this activity, which connects the cache load to handleMessage below.
        SystemManager.getInstance().getImages().getImageCache().load(imageUrl, loadCallback);
    }

    @Override
    protected final void handleMessage(Message message) {
        // Every other message id is ignored.
        if (message.what == 10002) {
            albumPresenter.handleMessage(this, message);
        }
    }

    @Override
    protected void onDestroy() {
        // The same static release runs on teardown, guarded by the presenter having been built in
        // onCreate.
        if (albumPresenter != null) {
            MonitorModule.getMonitor().info("Disposing image");
            FlipperImageLoader.recycleBitmap();
        }

        super.onDestroy();

    }
}

/*
 * Loads one app's icon from the package manager on a background thread and, back on the main
 * thread, puts it into the target ImageView. The view and context are held weakly, so a pending
 * task does not keep them alive. The icon is applied only if the task was not cancelled and the
 * view's current AsyncDrawable still points at this task, so a late result cannot overwrite a
 * newer icon on a reused view.
 */
package com.landano.touter.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class IconLoadTask extends AsyncTask<String, Void, Drawable> {
    private final WeakReference<ImageView> viewRef;
    private final WeakReference<Context> contextRef;
    private String packageName;

    @Override
    protected Drawable doInBackground(String... params) {
        return loadAppIcon(params);
    }

    @Override
    protected void onPostExecute(Drawable result) {
        setIconIfCurrent(result);
    }

    public IconLoadTask(Context context, ImageView imageView) {
        viewRef = new WeakReference<>(imageView);
        contextRef = new WeakReference<>(context);
    }

    public String getPackageName() {
        return packageName;
    }

    protected Drawable loadAppIcon(String... packageNames) {
        Drawable appIcon = null;
        try {
            // Recorded before the lookup so IconLoader.needsReload can compare packages while the
            // lookup runs or after it fails.
            packageName = packageNames[0];
            // Any failure, such as an unknown package or a collected context, leaves the result
            // null, which setIconIfCurrent ignores.
            appIcon = contextRef.get().getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
        }

        return appIcon;
    }

    protected void setIconIfCurrent(Drawable appIcon) {
        if (isCancelled()) {
            appIcon = null;
        }

        if ((viewRef != null) && (appIcon != null)) {
            final ImageView imageView = viewRef.get();
            final IconLoadTask loadTask = IconLoader.getLoadTask(imageView);

            // Change the icon only if this task is still associated with the view.
            if ((this == loadTask) && (imageView != null)) {
                imageView.setImageDrawable(appIcon);
            }
        }
    }
}

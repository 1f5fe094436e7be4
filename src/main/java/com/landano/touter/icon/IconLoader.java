/*
 * Starts at most one IconLoadTask per view and package to fill an ImageView with an app icon.
 * loadIcon asks needsReload, which reads the task tied to the view through its AsyncDrawable: a
 * task for another package is cancelled, while one for the same package keeps running and no new
 * task starts. A new task is first wrapped in a placeholder AsyncDrawable on the view and only
 * then executed, so getLoadTask can find it later.
 */
package com.landano.touter.icon;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

public final class IconLoader {

    public static AsyncTask loadIcon(Context context, String packageName, ImageView imageView) {
        AsyncTask task = null;
        if (needsReload(packageName, imageView)) {
            IconLoadTask loadTask = new IconLoadTask(context, imageView);
            imageView.setImageDrawable(new AsyncDrawable(context.getResources(),
                    BitmapFactory.decodeResource(context.getResources(),
                            android.R.color.transparent), loadTask));

            task = loadTask.execute(new String[]{packageName});
        }
        // Null when the view's current task already loads this package.
        return task;
    }

    private static boolean needsReload(String packageName, ImageView imageView) {
        boolean reload = true;
        final IconLoadTask loadTask = getLoadTask(imageView);

        if (loadTask != null) {
            final String taskPackage = loadTask.getPackageName();
            if ((taskPackage == null) || !taskPackage.equals(packageName)) {
                // Cancel previous task
                loadTask.cancel(true);
            }
            else {
                // The same task is already loading this package's icon.
                reload = false;
            }
        }

        return reload;
    }

    static IconLoadTask getLoadTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getTask();
            }
        }

        return null;
    }
}

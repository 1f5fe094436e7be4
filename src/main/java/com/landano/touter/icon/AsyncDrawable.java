/*
 * A bitmap placeholder for an ImageView while its icon loads; it holds its loading task only
 * weakly so IconLoader can find the task through the view.
 */
package com.landano.touter.icon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable {
    private final WeakReference<IconLoadTask> taskRef;

    public AsyncDrawable(Resources resources, Bitmap bitmap, IconLoadTask task) {
        super(resources, bitmap);
        taskRef = new WeakReference<>(task);
    }

    public IconLoadTask getTask() {
        return taskRef.get();
    }
}

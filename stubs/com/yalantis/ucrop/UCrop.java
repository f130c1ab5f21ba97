/* Replacement for UCrop (com.yalantis:ucrop is not on Maven Central): builds the intent for UCropActivity
   from a source and destination Uri and the Options, starts it for REQUEST_CROP, and reads its result. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;
import java.util.Arrays;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Bundle cropOptions = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptions.putParcelable(EXTRA_INPUT_URI, source);
        cropOptions.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        cropOptions.putAll(options.optionBundle);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(cropOptions), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        static final String COMPRESSION_FORMAT = "com.yalantis.ucrop.CompressionFormatName";
        static final String COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
        static final String HIDE_BOTTOM_CONTROLS = "com.yalantis.ucrop.HideBottomControls";
        static final String FREE_STYLE_CROP = "com.yalantis.ucrop.FreeStyleCrop";
        static final String TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
        static final String STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";
        static final String TOOLBAR_WIDGET_COLOR = "com.yalantis.ucrop.UcropToolbarWidgetColor";
        static final String ROOT_BACKGROUND_COLOR = "com.yalantis.ucrop.UcropRootViewBackgroundColor";
        static final String ACTIVE_WIDGET_COLOR = "com.yalantis.ucrop.UcropColorControlsWidgetActive";
        static final String ASPECT_RATIO_SELECTED = "com.yalantis.ucrop.AspectRatioSelectedByDefault";
        static final String ASPECT_RATIO_OPTIONS = "com.yalantis.ucrop.AspectRatioOptions";

        final Bundle optionBundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            optionBundle.putString(COMPRESSION_FORMAT, format.name());
        }

        public void setCompressionQuality(int quality) {
            optionBundle.putInt(COMPRESSION_QUALITY, quality);
        }

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean(HIDE_BOTTOM_CONTROLS, hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean(FREE_STYLE_CROP, enabled);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(TOOLBAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(STATUS_BAR_COLOR, color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt(TOOLBAR_WIDGET_COLOR, color);
        }

        public void setRootViewBackgroundColor(int color) {
            optionBundle.putInt(ROOT_BACKGROUND_COLOR, color);
        }

        public void setActiveControlsWidgetColor(int color) {
            optionBundle.putInt(ACTIVE_WIDGET_COLOR, color);
        }

        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
            optionBundle.putInt(ASPECT_RATIO_SELECTED, selectedByDefault);
            optionBundle.putParcelableArrayList(ASPECT_RATIO_OPTIONS, new ArrayList<>(Arrays.asList(aspectRatios)));
        }
    }
}

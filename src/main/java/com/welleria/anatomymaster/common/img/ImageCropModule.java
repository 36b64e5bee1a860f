/*
 * A React Native module named "ImageCropModule" that crops a landscape image file in place. It
 * decodes the file, computes a centred horizontal crop window, and writes the result back to the
 * same path through ImageUtils.cropImg. Portrait and square images, and files that fail to decode,
 * are left unchanged.
 */
package com.welleria.anatomymaster.common.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welleria.anatomymaster.common.utils.ImageUtils;

public class ImageCropModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;
    public ImageCropModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }
    @Override
    public String getName() {
        return "ImageCropModule";
    }
    @ReactMethod
    public void crop(String path){
        Bitmap bitmap= BitmapFactory.decodeFile(path);
        // decodeFile returns null for a missing or unreadable file, so the method quietly does
        // nothing.
        if (bitmap == null) return;
        double w=bitmap.getWidth();
        double h=bitmap.getHeight();
        if(w>h){
            // The kept width is h squared over w, centred horizontally. For example, w=400 and
            // h=300 give new_w=225 and x=(400-225)/2=87, so the full height is kept from column
            // 87.
            double new_w=h/(w/h);
            int x=(int)((w-new_w)/2);
            int y=0;
            Log.e("croppppppppp",new_w+"&"+w+"&"+h+"&"+x+"&"+y);
            ImageUtils.cropImg(path,path,x,y,(int) new_w, (int) h);
        }
    }
}

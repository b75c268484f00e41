/*
 * Application subclass that stores itself in a static field during onCreate and serves lazily
 * loaded typefaces from the assets folder. Each getter builds its Typeface from a fixed asset path
 * on the first call and returns the cached object afterwards. getInstance returns null until
 * onCreate has run, so font lookups must wait until the application is created.
 */
package com.melrozo.helpers;

import android.app.Application;
import android.graphics.Typeface;

public class DebuverApp extends Application {

    /**
     * This field is public and is written only in onCreate; before that call it is null.
     */
    public static DebuverApp singleton;

    private Typeface allerLightFont;
    private Typeface allerRegularFont;
    private Typeface allerBoldFont;
    private Typeface allerLightItalicFont;
    private Typeface allerBoldItalicFont;
    private Typeface allerItalic;

    private Typeface helveticaBoldFont;


    /**
     * The lock guards only this read; the font getters are not synchronized.
     */
    public static synchronized DebuverApp getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        singleton = this;

    }



    public Typeface getAllerLightFont() {
        // The font is loaded on first use and cached in the field; createFromAsset throws a
        // RuntimeException if the asset file cannot be found.
        if (allerLightFont == null) {
            allerLightFont = Typeface.createFromAsset(getAssets(), "fonts/Aller_Std_Lt.ttf");
        }
        return allerLightFont;
    }

    public Typeface getAllerRegularFont() {
        if (allerRegularFont == null) {
            allerRegularFont = Typeface.createFromAsset(getAssets(), "fonts/Aller_Std_Rg.ttf");
        }
        return allerRegularFont;
    }

    public Typeface getAllerBoldFont() {
        if (allerBoldFont == null) {
            allerBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Aller_Std.ttf");
        }
        return allerBoldFont;
    }

    public Typeface getAllerLightItalicFont() {
        if (allerLightItalicFont == null) {
            allerLightItalicFont = Typeface.createFromAsset(getAssets(), "fonts/Aller_Std_LtIt.ttf");
        }
        return allerLightItalicFont;
    }

    public Typeface getAllerBoldItalicFont() {
        if (allerBoldItalicFont == null) {
            allerBoldItalicFont = Typeface.createFromAsset(getAssets(), "fonts/Aller_Std_BdIt.ttf");
        }
        return allerBoldItalicFont;
    }

    public Typeface getAllerItalic() {
        if (allerItalic == null) {
            allerItalic = Typeface.createFromAsset(getAssets(), "fonts/Aller_Std_It.ttf");
        }
        return allerItalic;
    }

    public Typeface getHelveticaBoldFont() {
        if (helveticaBoldFont == null) {
            helveticaBoldFont = Typeface.createFromAsset(getAssets(), "fonts/helvetica_bold.ttf");
        }
        return helveticaBoldFont;
    }


}

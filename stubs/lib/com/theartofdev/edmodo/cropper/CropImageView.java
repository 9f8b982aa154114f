// Stand-in for the image cropper library (not served by any registry here): only the guideline modes it is asked for.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}

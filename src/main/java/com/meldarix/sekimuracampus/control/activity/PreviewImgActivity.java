/*
 * Declares PreviewImgActivity with no fields or methods.
 */
package com.meldarix.sekimuracampus.control.activity;

public class PreviewImgActivity {
}

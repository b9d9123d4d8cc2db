package vn.galsario.rushrunning;

import android.support.multidex.MultiDexApplication;

/**
 * Application class based on MultiDexApplication, so the app can load code split across several
 * dex files.
 */
public class MyApplication extends MultiDexApplication {
}

/*
 * Exposes the manifest's custom permission names as string constants, so code can refer to them
 * without repeating literals.
 */
package com.lormero.zyjxjy;

/** 自动生成辅助类，用来简化访问 AndroidManifest.xml 定义的Permission, 使用方法如下:
Manifest.permission.MY_PERMISSION
 */
public final class Manifest { 
    public static final class permission {
        /**
         * 用来获取地理位置
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}

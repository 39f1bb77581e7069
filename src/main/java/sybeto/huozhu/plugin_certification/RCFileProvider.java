package sybeto.huozhu.plugin_certification;

import android.support.v4.content.FileProvider;

/**
 * 占位类
 */
public class RCFileProvider extends FileProvider {
}

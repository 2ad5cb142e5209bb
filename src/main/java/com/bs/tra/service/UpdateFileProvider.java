package com.bs.tra.service;

import android.support.v4.content.FileProvider;

/**
 * 升级包的 FileProvider(com.bs.trass.fileprovider,见 UpdateService):support 库的 FileProvider
 * 一个 provider 只认一个 authority,拍照用的 <包名>.fileprovider 由另一个 provider 提供。
 */
public class UpdateFileProvider extends FileProvider {
}

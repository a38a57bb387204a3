package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

public class DownLoadInfo extends DataSupport {
}

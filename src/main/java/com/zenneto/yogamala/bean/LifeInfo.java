package com.zenneto.yogamala.bean;

import org.litepal.crud.DataSupport;

public class LifeInfo extends DataSupport {
}

package com.lormero.zyjxjy.domain;

/**
 * 好友（DemoApplication 的联系人表只以类型使用）
 */
public class User {
}

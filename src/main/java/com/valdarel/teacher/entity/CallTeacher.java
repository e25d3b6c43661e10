package com.valdarel.teacher.entity;

/**
 * 拨打电话（CallMe）的回执 {sign:int, value:String}；sign 不为 1 时 value 是失败原因。
 */
public class CallTeacher extends SentMessage {
}

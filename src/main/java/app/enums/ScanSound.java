package app.enums;

/**
 * No explicit values. Reordering the constants changes ordinal() for every sound after the change.
 */
public enum ScanSound {
    DEF, //默认声音
    ERROR,//错误提示音
    BEEP,//提示音
    SUCCESS, //成功提示音
    FAIL,//失败提示音
    MINUS,
    PLUS,//添加成功提示音
    PLUS_BOX, //大箱成功提示音
    PLUS_BIG_BAG, //大包成功提示音
    PLUS_BAG, //包成功提示音
    PLUS_SAN, //散码成功提示音
    WH,
    NOTIFY, //通知声
    DING, // DINGDING

}

/*
 * Event posted on EventBus that carries a push type string; subscribers compare pushtype, and in
 * the tests "11" makes the certification page reload.
 */
package sybeto.huozhu.core.model;

/**
 * 推送消息，由推送模块经 EventBus 发出
 */
public class EventBus_receive {
    private String pushtype;

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }
}

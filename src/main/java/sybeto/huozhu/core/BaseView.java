package sybeto.huozhu.core;

/**
 * 页面（View 层）的标记接口
 */
public interface BaseView {
}

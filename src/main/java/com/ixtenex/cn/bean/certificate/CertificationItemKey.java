/*
 * Declares an empty interface with no constants or methods.
 */
package com.ixtenex.cn.bean.certificate;

public interface CertificationItemKey {
}

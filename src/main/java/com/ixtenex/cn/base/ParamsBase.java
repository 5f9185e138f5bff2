/*
 * Empty base type that IxteNexParams extends; it adds no fields or methods.
 */
package com.ixtenex.cn.base;

public class ParamsBase {
}

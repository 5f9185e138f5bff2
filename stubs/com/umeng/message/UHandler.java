// Stand-in for the Umeng push SDK (not served by any registry): type of a notification handler.
package com.umeng.message;

public interface UHandler {
}

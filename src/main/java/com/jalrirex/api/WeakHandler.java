/*
 * Provides a base Handler that holds only a weak reference to its owner and passes messages on
 * only while the owner is reachable.
 */
package com.jalrirex.api;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler 只保留 owner 的弱引用，owner 被回收后不再处理消息
 *
 */
public abstract class WeakHandler extends Handler {

	WeakReference<Object> ownerRef = null;
	
	public WeakHandler(Object owner){
		super();
		ownerRef = new WeakReference<Object>(owner);
	}
	
	@Override
    public void handleMessage(Message msg) {
        // A message that arrives after the owner was collected is dropped, and onMessage is not
        // called.
        Object owner = ownerRef.get();
        if (owner != null) {
        	onMessage(msg);
        }
    }

	/**
	 * Subclasses receive only the message. A strong reference to the owner kept in a subclass
	 * field would stop the owner from being collected.
	 */
	protected abstract void onMessage(Message msg);

}

package com.fenrinia.familysafety.payment;

import android.os.Handler;

public final class MessageSender
{
	private static Handler handler = null;

	/**
	 * Does nothing while no handler is set. type becomes the message's what code.
	 */
	public static final void sendMessage(final int type)
	{
		if (handler != null)
		{
			handler.sendEmptyMessage(type);
		}
	}
}

package com.fenrinia.familysafety.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class MessageSender
{
	private static Handler handler = null;

	/**
	 * The application sets its message handler here; until then messages are dropped.
	 */
	public static final void setHandler(final Handler value)
	{
		handler = value;
	}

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

	/**
	 * As sendMessage(int), with data for the message.
	 */
	public static final void sendMessage(final int type, final Bundle data)
	{
		if (handler != null)
		{
			Message msg = handler.obtainMessage(type);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}

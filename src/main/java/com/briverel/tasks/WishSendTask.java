package com.briverel.tasks;

import android.content.Context;

import com.briverel.api.WishApi;
import com.briverel.views.callbacks2.WishSentHandler;

/**
 * Sends a Wish through WishApi and reports whether it was sent.
 */
public class WishSendTask extends ErrorAwareTask
{

	private WishSentHandler listener;

	@Override
	protected void onResult(Object result)
	{
		deliverResult((Boolean) result);
	}

	/**
	 * Send a Wish in the background
	 * 
	 * @param params The <code>String</code> email and message of the Wish being Sent
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive a String[] holding email and then message.
		return sendWish((String[]) params);
	}

	public WishSendTask(Context context, WishSentHandler handler)
	{
		super(context);
		listener = handler;
	}

	/**
	 * @param parentId The email and message of the Wish
	 * @return Whether the Wish was sent
	 */
	protected Boolean sendWish(String... parentId)
	{
		// Index 0 is the email and index 1 is the message.
		return WishApi.submitWish(parentId[0], parentId[1]);
	}
	
	/**
	 * @param result Whether the Wish was sent
	 */
	protected void deliverResult(Boolean result)
	{

		listener.onWishSent (result);

	}

}

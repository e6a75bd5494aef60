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
	 * @param params The <code>String</code> text and tag of the Wish being Sent
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive a String[] holding the text and then its tag.
		return sendWish((String[]) params);
	}

	public WishSendTask(Context context, WishSentHandler handler)
	{
		super(context);
		listener = handler;
	}

	/**
	 * @param textAndTag The text and tag of the Wish
	 * @return Whether the Wish was sent
	 */
	protected Boolean sendWish(String... textAndTag)
	{
		// Index 0 is the text and index 1 is its tag.
		return WishApi.submitWish(textAndTag[0], textAndTag[1]);
	}
	
	/**
	 * @param result Whether the Wish was sent
	 */
	protected void deliverResult(Boolean result)
	{

		listener.onWishSent (result);

	}

}

/*
 * Posts a wish's text and tag as a JSON body built by CommentParser and returns the parsed reply,
 * or false when no response body comes back.
 */
package com.briverel.api;

import com.briverel.infrastructure.http.RestClient;
import com.briverel.infrastructure.http.parser.CommentParser;

public class WishApi
{

	public static Boolean submitWish(String text, String tag)
	{
		Boolean result = false;
		String url = "https://api.service.example/api/v3/private/wish";
		String body = CommentParser.buildWishBody(text, tag);
		String response = null;
		RestClient restClient = new RestClient();
		response = restClient.postJson(url, body);
		if (response != null)
			result = CommentParser.parseWishResponse(response);
		return result;
	}
}

package com.briverel.infrastructure.http.parser;

import android.util.Log;

import com.briverel.models.Category;
import com.briverel.models.Comment;
import com.briverel.models.CommentBody;
import com.briverel.models.FieldKey;
import com.briverel.models.Tag;
import com.briverel.models.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for users, dates, comments and project categories and tags, shared by the other parsers,
 * plus the wish request. The JSONObject parsers throw, so the enclosing parser fails as a whole.
 */
public class CommentParser {
    private final static String TAG = CommentParser.class.getName();

    /**
     * @param userJSON JSON object representing a user
     * @return the parsed user; url and avatar_url are optional
     */
    public static User parseUser(JSONObject userJSON) throws JSONException {
        User user = new User();

        user.setId(userJSON.getInt("id"));
        user.setName(userJSON.getString("name"));

        if (!userJSON.isNull("url")) {
            user.setUrl(userJSON.getString("url"));
        }

        if (!userJSON.isNull("avatar_url")) {
            user.setAvatarUrl(userJSON.getString("avatar_url"));
        }
        return user;
    }

    /**
     * @param date ISO-8601 date in UTC, e.g. "2014-03-05T14:07:59Z"
     * @return the parsed date; another format throws JSONException
     */
    public static Date parseDate(String date) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return format.parse(date);
        } catch (ParseException e) {
            throw new JSONException("Failed parsing the date " + date);
        }
    }

    /**
     * @param commentJSON JSON object representing a comment and its replies
     * @return the parsed comment; its replies, an empty list when there are
     * none
     */
    public static Comment parseComment(JSONObject commentJSON) throws JSONException {
        Comment comment = new Comment();

        comment.setId(commentJSON.getInt("id"));
        comment.setCreatedAt(parseDate(commentJSON.getString("created_at")));
        comment.setUpdatedAt(parseDate(commentJSON.getString("updated_at")));
        comment.setUser(parseUser(commentJSON.getJSONObject("author")));
        // getString gives an array value as its JSON text, so "message" may be an array or, as
        // commentToJson sends it, a string holding one.
        comment.setBodies(parseCommentBodies(new JSONArray(commentJSON.getString("message"))));

        // The parent comment id and the file id are optional; commentToJson sends them back.
        if (!commentJSON.isNull("parent_id")) {
            comment.setParentId(commentJSON.getInt("parent_id"));
        }

        if (!commentJSON.isNull("file_id")) {
            comment.setFileId(commentJSON.getInt("file_id"));
        }

        List<Comment> replies = new ArrayList<Comment>();
        if (!commentJSON.isNull("comments")) {
            JSONArray repliesJSON = commentJSON.getJSONArray("comments");

            for (int i = 0; i < repliesJSON.length(); i++) {
                replies.add(parseComment(repliesJSON.getJSONObject(i)));
            }
        }
        comment.setReplies(replies);

        return comment;
    }

    /**
     * @param content JSON string representing one comment
     * @return the parsed comment, or null when it does not parse
     */
    public static Comment parseComment(String content) {
        Comment comment = null;

        try {
            comment = parseComment(new JSONObject(content));
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing a comment");
            e.printStackTrace();
        }
        return comment;
    }

    /**
     * @param bodiesJSON the comment's bodies, each a type ("text" or "member_id") and a value
     * @return the bodies, with the value also as the text that is displayed
     */
    private static List parseCommentBodies(JSONArray bodiesJSON) throws JSONException {
        List<CommentBody> bodies = new ArrayList<CommentBody>();

        for (int i = 0; i < bodiesJSON.length(); i++) {
            JSONObject bodyJSON = bodiesJSON.getJSONObject(i);
            CommentBody body = new CommentBody();

            // An unknown type throws IllegalArgumentException, as the other enum values do.
            body.setType(FieldKey.valueOf(bodyJSON.getString("type").toUpperCase(Locale.US)));
            body.setValue(bodyJSON.getString("value"));
            body.setText(bodyJSON.getString("value"));
            bodies.add(body);
        }
        return bodies;
    }

    /**
     * @param categoriesJSON JSONArray of the project's categories
     * @return the categories
     */
    public static List parseCategories(JSONArray categoriesJSON) throws JSONException {
        List<Category> categories = new ArrayList<Category>();

        for (int i = 0; i < categoriesJSON.length(); i++) {
            JSONObject categoryJSON = categoriesJSON.getJSONObject(i);
            Category category = new Category();

            category.setId(categoryJSON.getInt("id"));
            category.setName(categoryJSON.getString("name"));
            category.setDescription(categoryJSON.getString("description"));
            categories.add(category);
        }
        return categories;
    }

    /**
     * @param tagsJSON JSONArray of the project's tags
     * @return the tags
     */
    public static List parseTags(JSONArray tagsJSON) throws JSONException {
        List<Tag> tags = new ArrayList<Tag>();

        for (int i = 0; i < tagsJSON.length(); i++) {
            JSONObject tagJSON = tagsJSON.getJSONObject(i);
            Tag tag = new Tag();

            tag.setId(tagJSON.getInt("id"));
            tag.setName(tagJSON.getString("name"));
            tag.setDescription(tagJSON.getString("description"));
            tags.add(tag);
        }
        return tags;
    }

    /**
     * @param text the text of the wish, sent as "email"
     * @param tag the tag of the wish, sent as "message"
     * @return the JSON body of the wish request, or null when it cannot be built
     */
    public static String buildWishBody(String text, String tag) {
        String result = null;

        try {
            JSONObject wishJSON = new JSONObject();
            wishJSON.put("email", text);
            wishJSON.put("message", tag);
            result = wishJSON.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Failed building the JSON body of a wish");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param content the server's answer to a wish
     * @return true when the answer is a JSON object
     */
    public static Boolean parseWishResponse(String content) {
        Boolean result = false;

        try {
            new JSONObject(content);
            result = true;
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response of a wish");
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Keeps recent search queries and serves them back as suggestions, showing a fixed placeholder row
 * when nothing is stored. The static bFirstSearch flag links query and insert. A query that finds
 * no stored rows sets it, so the next insert first stores a fixed entry and then the real query. A
 * query that finds rows for empty search text clears it. Inserts stamp the current time, and
 * truncateHistory deletes rows in that date order.
 */
package com.norlador.yh.app;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

public class SuggestionProvider extends SearchRecentSuggestionsProvider {
	   /**
	    * Passed with MODE to setupSuggestions in the constructor, so it must match the authority
	    * this provider is registered under.
	    */
	   public static final String AUTHORITY = "com.norlador.yh.app.YHSuggestionProvider";
	   public static final int MODE = DATABASE_MODE_QUERIES;
	   private final int MAXCOUNT=20;
	   /**
	    * Column layout of the MatrixCursor returned when no stored row is found;
	    * columnValuesOfWord builds rows in this same order.
	    */
	   private static final String[] COLUMNS = {
	        "_id",                    // must include this column
	        SearchManager.SUGGEST_COLUMN_TEXT_1,
	        SearchManager.SUGGEST_COLUMN_TEXT_2,
	        SearchManager.SUGGEST_COLUMN_INTENT_DATA};
	 
	   /**
	    * Static, so the count and the flag are shared by every instance in the process.
	    * totalRecord holds the row count of the last non-empty history seen for empty search text.
	    */
	   private static int totalRecord = 0;
	   private static boolean bFirstSearch = true;
	 
	 
	   public SuggestionProvider() {
	        setupSuggestions(AUTHORITY, MODE);
	   }
	  
	   private Object[] columnValuesOfWord(int id, String word, String def) {
	        // The word is used as display text and also as intent data, so a picked row carries
	        // its own text.
	        return new Object[] { id/*_id*/, word, def, word/*must include this column*/};
	   }
	  
	   @Override
	   public Uri insert(Uri uri, ContentValues values) {
	        Uri ret = null;
	       
	        // True at process start and after a query found an empty history. A fixed entry (id 2,
	        // current time, the same fixed text as query and display) is then stored ahead of the
	        // real query, and the flag is cleared so this happens once.
	        if(bFirstSearch)
	        {
	        	bFirstSearch = false;
	        	ContentValues dummyValues = new ContentValues();
	        	 dummyValues.put(SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[0], 2);
	        	 dummyValues.put(SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[1],System.currentTimeMillis());
	        	 dummyValues.put(SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[2],"清空搜索记录");
	        	 dummyValues.put(SearchRecentSuggestions.QUERIES_PROJECTION_1LINE[3],"清空搜索记录");
	        	 super.insert(uri, dummyValues);
	        }
	        	 
	        	 //添加查询的记录
	        	 values.put("date", System.currentTimeMillis());
	             ret = super.insert(uri, values);        
	      
	        return ret;
	    }
	   @Override
	  public Cursor query(Uri url, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
		    Cursor rst;  
		    MatrixCursor matrix = null;
			    
			rst =super.query(url, projection, selection, selectionArgs, sortOrder);
		    // selectionArgs must hold at least one element. An empty first element means nothing
		    // has been typed yet, so the whole history is returned.
		    if (selectionArgs[0].equals(""))
		    {
		    		if (rst.getCount()!=0)
					{
						totalRecord = rst.getCount();
						// Stored rows exist, so the next insert needs no fixed entry in front of
						// it.
						bFirstSearch = false;
						return rst;
					}
					matrix = new MatrixCursor(COLUMNS);
					matrix.addRow(columnValuesOfWord(0, "没有搜索记录", ""));
					// Makes the next insert store the fixed entry before the real query.
					bFirstSearch = true;
		    }
		    else
		    {
		    		// For non-empty search text, the stored rows that match it; the placeholder row
		    		// when none does.
		    		if (rst.getCount()!=0)
		    		{
		    			return rst;
		    		}
		    		matrix = new MatrixCursor(COLUMNS);
		    		matrix.addRow(columnValuesOfWord(0, "没有搜索记录", ""));
		    }
			
			return matrix;
				  
		    }
	 
	   // Deletes the oldest maxQueries entries, keeping the very first one.
	   protected void truncateHistory(Uri uri, int maxQueries) {
	        // A negative count is rejected before any SQL is built.
	        if (maxQueries < 0) {
	             throw new IllegalArgumentException();
	        }
	        // With maxQueries 5 the selection becomes "_id IN (SELECT _id FROM suggestions ORDER
	        // BY date ASC LIMIT 5 OFFSET 1)"; with 0 nothing is deleted. A RuntimeException from
	        // delete is ignored.
	        try {
	             StringBuilder sb = new StringBuilder(); 
	             sb.append("_id IN (SELECT _id FROM suggestions ORDER BY date ASC LIMIT ");
	             sb.append(String.valueOf(maxQueries));
	             sb.append(" OFFSET 1)");
	  
	             this.delete(uri, sb.toString(), null); 
	        } catch (RuntimeException e) { 
	        }
	    } 
}

/*
 * Queries the subtitle site's suggest endpoint with a movie name and a language, and turns the
 * JSON reply into SuggestGetSet entries holding an id and a "name (year)" label. Any failure,
 * network or parsing, is rethrown as one generic exception with a fixed message.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParse 
{

	/**
	 * Stored by the two-argument constructor; no method shown here reads them.
	 */
	double current_latitude,current_longitude;
	
	public JsonParse(double lat,double lon)
	{
		current_latitude=lat;
		current_longitude=lon;
	}
	public JsonParse()
	{
		
	}
	
	public List<SuggestGetSet> getSuggestions(String movie_name,String language_id)throws Exception
	{
		List<SuggestGetSet> suggestions= new ArrayList<SuggestGetSet>();
		try{
			// the movie name is encoded so characters like '&' stay in the query value
			URL url= new URL("http://www.opensubtitles.org/libs/suggest.php?format=json3&MovieName="+URLEncoder.encode(movie_name, "UTF-8").replace("+", "%20")+"&SubLanguageID="+language_id);
		
			URLConnection connection= url.openConnection();
		
			BufferedReader reader= new BufferedReader(new InputStreamReader(connection.getInputStream()));
			
			// Only the first line of the reply is parsed, so the whole JSON array must arrive on
			// one line.
			String line= reader.readLine();
			JSONArray jsonArray= new JSONArray(line);
			
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject json= jsonArray.getJSONObject(i);
				String id= String.valueOf(json.getInt("id"));
				// For example, {"id":42,"name":"Heat","year":"1995"} gives the id "42" and the
				// label "Heat (1995)".
				suggestions.add(new SuggestGetSet(id,json.getString("name")+" ("+json.getString("year")+")"));
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			throw new Exception("OPEN SUBTITLES SITE UNDER MAINTENANCE");
		}
		return suggestions;
	}
}

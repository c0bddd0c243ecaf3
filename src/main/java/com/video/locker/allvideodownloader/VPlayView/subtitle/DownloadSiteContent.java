/*
 * Scrapes subtitle-site HTML pages with jsoup, turns them into ItemDetails lists and fetches raw
 * subtitle bytes. Every page fetch goes through getDoc with a fixed browser user agent.
 * getSubCategories builds a search or episode URL and passes the parsed page to getCategoryLinks.
 * That method recognises one of three page shapes and returns a map with a single key, "Movie" or
 * "Season", naming the shape found. getLanguages reads the site's language drop-down to map
 * display names to the codes used in search URLs.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Connection.Method;
import org.jsoup.Connection.Response;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DownloadSiteContent implements Serializable 
{
	/**
	 * Sends the request with the given method and parses the response as a document. Network and
	 * HTTP errors reach the caller as exceptions.
	 */
	private Document getDoc(String url, Method protocolMethod) throws Exception
	{
		Connection conn = Jsoup.connect(url).
				            	userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.137 Safari/4E423F").
							    method(protocolMethod);
		return conn.execute().parse();
	}
	
	public HashMap<String,List<ItemDetails>> getSubCategories(String categoryCode, String episodesUrl, String language) throws Exception
	{
		// "Episodes" means episodesUrl is a site-relative path; any other categoryCode is used as
		// a movie id. For example, language "eng" and code "123" give
		// ".../sublanguageid-eng/idmovie-123".
		if (categoryCode.equals("Episodes"))
		{
			String url = "http://www.opensubtitles.org".concat(episodesUrl);
			return getCategoryLinks(getDoc(url, Method.GET));
		}
		else
		{
			String url = "http://www.opensubtitles.org/en/search/sublanguageid-".concat(language).
																					concat("/idmovie-").
																					concat(categoryCode);
			return getCategoryLinks(getDoc(url, Method.GET));
		}
	}
	
	public HashMap<String,String> getLanguages() throws Exception
	{
		String url = "http://www.opensubtitles.org";
		
		// Each child option of the "SubLanguageID" element gives a display text mapped to its
		// value, and the "ALL" entry is left out. If two options share the same text, the later
		// value wins.
		Elements elements = getDoc(url, Method.GET).getElementById("SubLanguageID").children();
		
		HashMap<String,String> languageMap = new HashMap<String,String>();
		
		for(Element element : elements)
		{
			String text = element.text();
			String key = element.attr("value");
			
			if(!text.equals("ALL"))
				languageMap.put(text, key);
		}
		return languageMap;
	}
	
	/**
	 * Picks a parser by page shape. No "search_results" element means a single-subtitle page. A
	 * results element with an itemprop attribute means a season episode list. Anything else is a
	 * table of subtitle rows sorted by download count. The returned map always has exactly one
	 * entry.
	 */
	private HashMap<String,List<ItemDetails>> getCategoryLinks(Document doc)
	{
		HashMap<String,List<ItemDetails>> categoryMap = new HashMap<String,List<ItemDetails>>();
		List<ItemDetails> details = new ArrayList<ItemDetails>();
		
		String category = null;

		Element wrapper = doc.getElementById("search_results");
		if (wrapper == null)
		{
			// Only the first link titled "Download" is used, and its count comes from the first
			// element titled "downloaded". Its type is the last whitespace-separated word of the
			// element after the link's grandparent; for example, the text "Format srt" gives
			// "srt".
			Elements elements = doc.getElementsByAttributeValue("title", "Download");

			if (elements != null && elements.size() > 0)
			{
				Element element = elements.get(0);
				ItemDetails item = new ItemDetails();
				item.setDownloadLink(element.attr("href"));
				item.setName(element.text());
				item.setCount((doc.getElementsByAttributeValue("title", "downloaded")).
							get(0).text().trim());
	
				String typeArray[] = element.parent().
						parent().
						nextElementSibling().
						text().
						split("\\s");
	
				item.setType(typeArray[typeArray.length - 1]);
				details.add(item);
			}
			// "Movie" is used even when no download link was found, in which case the list is
			// empty.
			category = "Movie";
		}
		else if (wrapper.hasAttr("itemprop"))
		{
			Elements rowElements = wrapper.getElementsByTag("tr");
			for (int i = 0; i < rowElements.size(); i++)
			{
				Element episodeElement = rowElements.get(i);
				// Episode rows have an itemprop attribute and no style; rows with neither are
				// taken as season headings.
				if (episodeElement.hasAttr("itemprop") && !episodeElement.hasAttr("style"))
				{
					Element statusElement = null;
					// Walks the parent's rows up to index i and keeps the last heading row seen,
					// so each episode is labelled with the nearest heading above it. The index i
					// comes from wrapper's row list and is reused against the parent's rows, so
					// both lists must hold the same rows in the same order.
					int j = 0;
					Elements elements = episodeElement.parent().getElementsByTag("tr");
					for (Element el : elements)
					{
						if (j > i)
							break;

						if (!el.hasAttr("itemprop") && !el.hasAttr("style"))
							statusElement = el;

						j++;
					}
					
					String statusStr = "";
					if (statusElement != null)
						statusStr = statusElement.text();
					ItemDetails item = new ItemDetails();
					
					String epNumStr = "";
					Elements epElements = episodeElement.getElementsByAttributeValue("itemprop", "episodeNumber");
					if (epElements.size() > 0)
					{
						epNumStr = episodeElement.getElementsByAttributeValue("itemprop", "episodeNumber").
							get(0).text();
					}
					String nameStr = "";
					Elements nElements = episodeElement.getElementsByAttributeValue("itemprop", "name");
					if (nElements.size() > 0)
					{
						nameStr = episodeElement.getElementsByAttributeValue("itemprop", "name").
							get(0).text();
					}
					
					String downStr = "";
					Elements urlElements = episodeElement.getElementsByAttributeValue("itemprop", "url");
					if (urlElements.size() > 0)
					{
						downStr = episodeElement.getElementsByAttributeValue("itemprop", "url").
																	get(0).
																	attr("href");
					}
					
					if (nameStr.length() > 0)
					{
						// The label is the heading, a newline, then "number. name", for example
						// "Season 1\n3. Pilot". Rows without a name are dropped, and a missing
						// number leaves ". Pilot".
						item.setName(statusStr.concat("\n").concat(epNumStr.concat(". ").concat(nameStr)));
						item.setDownloadLink(downStr);
						details.add(item);
					}
				}
			}
			category = "Season";
		}
		else
		{
			// Each result row is an element whose id contains "name", and its cells are read by
			// position. Cell 0 holds the title and the alternative name, cell 2 the CD count, and
			// cell 4 the link, the count and the type.
			Elements elements = wrapper.getElementsByAttributeValueContaining("id", "name");
			
			if (!elements.isEmpty())
			{
				for (Element element : elements)
				{
					ItemDetails item = new ItemDetails();
					Elements tableElements = element.getElementsByTag("td");
					
					item.setName(tableElements.get(0).getElementsByTag("strong").
							get(0).
							text());
					
					item.setDownloadLink("http://www.opensubtitles.org".concat(tableElements.get(4).
							getElementsByTag("a").
							get(0).
							attr("href")));
					
					// The link text is the count followed by "x"; for example, "1234x" gives
					// "1234".
					item.setCount(tableElements.get(4).
							getElementsByTag("a").
							get(0).
							text().
							split("x")[0]);
					
					item.setType(tableElements.get(4).
							getElementsByTag("span").
							get(0).
							text());
					
					// The node right after the first br in cell 0 holds the alternative name.
					// Plain text is used as it is, a span supplies its title attribute, and
					// another br means there is none, stored as null.
					String actualName = tableElements.get(0).
							getElementsByTag("br").
							get(0).
							nextSibling().
							toString();
					
					if (actualName.startsWith("<span"))
						actualName = tableElements.get(0).
								getElementsByTag("br").
								get(0).
								nextSibling().
								attr("title");
					else if (actualName.startsWith("<br"))
						actualName = null;
					
					item.setActualName(actualName);
					item.setNumOfCds(tableElements.get(2).ownText());
					
					details.add(item);
				}
			}
			
			// Only this branch sorts its results, by count from highest to lowest.
			Collections.sort(details, new DownloadCountComparator());
			category = "Movie";
		}
		
		categoryMap.put(category, details);
		return categoryMap;
	}
	
	public byte[] getFile(String downLink) throws Exception
	{
		// Only the last path segment of downLink is kept and appended to the fixed download base.
		// For example, "/en/subtitleserve/sub/12345" gives "12345".
		String [] splitDownLink = downLink.split("/");
		String url = "http://dl.opensubtitles.org/en/download/sub/vrf-108d030f/".
				             concat(splitDownLink[splitDownLink.length-1]);
		
		// ignoreContentType lets jsoup return a non-HTML body, such as an archive, as raw bytes.
		Response response = Jsoup.connect(url).
								userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.137 Safari/4E423F").
								method(Method.GET).
								ignoreContentType(true).
								execute();
		return response.bodyAsBytes();
	}
}

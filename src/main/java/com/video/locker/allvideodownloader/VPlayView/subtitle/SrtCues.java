package com.video.locker.allvideodownloader.VPlayView.subtitle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cues of a .srt file: numbered blocks of a "hh:mm:ss,mmm --> hh:mm:ss,mmm" line and text
 * lines, ended by a blank line. textAt gives the text shown at a playback position.
 */
public class SrtCues
{
	private static final Pattern TIMES = Pattern.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");
	private final List<Long> starts = new ArrayList<Long>();
	private final List<Long> ends = new ArrayList<Long>();
	private final List<String> texts = new ArrayList<String>();

	public SrtCues(File file) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		boolean inText = false;
		String line;
		while ((line = reader.readLine()) != null)
		{
			Matcher matcher = TIMES.matcher(line);
			if (matcher.find())
			{
				starts.add(millis(matcher, 1));
				ends.add(millis(matcher, 5));
				texts.add("");
				inText = true;
			}
			else if (line.trim().length() == 0)
				inText = false;
			else if (inText)
			{
				String text = texts.get(texts.size() - 1);
				texts.set(texts.size() - 1, text.length() == 0 ? line : text + "\n" + line);
			}
		}
		reader.close();
	}

	/** The text of the cue showing at positionMs, or "" between cues. */
	public String textAt(long positionMs)
	{
		for (int i = 0; i < texts.size(); i++)
			if (positionMs >= starts.get(i) && positionMs < ends.get(i))
				return texts.get(i);
		return "";
	}

	private static long millis(Matcher matcher, int group)
	{
		return ((Long.parseLong(matcher.group(group)) * 60 + Long.parseLong(matcher.group(group + 1))) * 60
				+ Long.parseLong(matcher.group(group + 2))) * 1000 + Long.parseLong(matcher.group(group + 3));
	}
}

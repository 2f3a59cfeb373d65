/*
 * Loads Unicode script ranges and a language-to-script table from classpath resources once, while
 * the class initializes, and picks an n-gram length per script. Scripts.txt lines of the form
 * range;script are parsed as hex, touching ranges with the same script are merged into runs, and
 * the runs are sorted in a TreeMap before being copied into three parallel arrays.
 * langToScript.csv lines of the form lang;script fill the public langToScript map. Any read or
 * parse failure is rethrown as a RuntimeException, so the class never initializes with partial
 * data.
 */
package net.syvodor.datamining.util;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSortedSet;

import io.gallero.sdk.util.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.TreeMap;

public abstract class UnicodeScript {
	public static final Iso15924 latn;
	public static final Iso15924 cyrl;
	public static final Iso15924 arab;
	public static final Iso15924 deva;
	private static final Iso15924 cjk;
	/**
	 * startIdxs, endIdxs and scripts are parallel: index i holds one merged run's inclusive first
	 * and last code point and its script, ordered by start.
	 */
	private static final int[] startIdxs;
	private static final int[] endIdxs;
	private static final Iso15924[] scripts;
	/**
	 * Maps each language string from the first column of langToScript.csv to its script.
	 */
	public static final ImmutableMap langToScript;
	
	public UnicodeScript() {
	}
	
	/**
	 * Resolves a script code through Iso15924.codeToIso15924 and throws, naming the code, when it
	 * is unknown, so no run is stored with a null script.
	 */
	private static Iso15924 getIso(int lineNumber, String scriptName){
		Iso15924 script = (Iso15924)Iso15924.codeToIso15924.get(scriptName);
		if(script == null)
			throw new RuntimeException("Could not read unicode script data: " + scriptName + " in line " + (lineNumber - 1));
		else
			return script;
	}
	
	/**
	 * Compares by identity with the cached constants: Latn gives 6, Cyrl 5, Arab and Deva 4, the
	 * Qaaa entry 3 and every other script 2.
	 */
	public static int getNGramLength(Iso15924 script)
	{
		if(script == latn)
			return 6;
		if(script == cyrl)
			return 5;
		if(script == arab)
			return 4;
		if(script == deva)
			return 4;
		return script != cjk ? 2 : 3;
	}
	
	/**
	 * Parses a hex start..end range or a single hex value; "0041..005A" gives [65, 90] and "00AA"
	 * gives [170, 170].
	 */
	private static int[] parseRange(String line){
		line = line.trim();
		int dotsPos = line.indexOf("..");
		int start;
		if(dotsPos == -1)
			start = Integer.parseInt(line, 16);
		else
			start = Integer.parseInt(line.substring(0, dotsPos), 16);
		int end;
		if(dotsPos == -1)
			end = start;
		else
			end = Integer.parseInt(line.substring(dotsPos + 2), 16);
		return (new int[] {start, end});
	}
	static{
		ImmutableMap codeToIso15924 = Iso15924.codeToIso15924;
		Iso15924 zzzz = (Iso15924)codeToIso15924.get("Zzzz");
		Iso15924 zyyy = (Iso15924)codeToIso15924.get("Zyyy");
		Iso15924 zinh = (Iso15924)codeToIso15924.get("Zinh");
		Iso15924 hans = (Iso15924)codeToIso15924.get("Hans");
		Iso15924 hant = (Iso15924)codeToIso15924.get("Hant");
		Iso15924 hani = (Iso15924)codeToIso15924.get("Hani");
		Iso15924 hira = (Iso15924)codeToIso15924.get("Hira");
		Iso15924 kana = (Iso15924)codeToIso15924.get("Kana");
		Iso15924 hang = (Iso15924)codeToIso15924.get("Hang");
		latn = (Iso15924)codeToIso15924.get("Latn");
		cyrl = (Iso15924)codeToIso15924.get("Cyrl");
		arab = (Iso15924)codeToIso15924.get("Arab");
		deva = (Iso15924)codeToIso15924.get("Deva");
		cjk = (Iso15924)codeToIso15924.get("Qaaa");
		// Keyed by Pair(start, end), so iteration follows ascending start code point.
		TreeMap map = new TreeMap();
		BufferedReader scriptsInput = new BufferedReader(new InputStreamReader(net.syvodor.datamining.util.UnicodeScript.class.getClassLoader().getResourceAsStream("Scripts.txt"), Charsets.UTF_8));
		try{
			Splitter splitter = Splitter.on(';');
			// A curEnd of -1 means no run is open yet, so the first data line only opens one.
			int curStart = -1;
			int curEnd = -1;
			String curScriptName = "";
			int lineNumber = 0;
			for(Iterator iterator = HttpUtil.readLines(scriptsInput).iterator(); iterator.hasNext();)
			{
				String line = (String)iterator.next();
				lineNumber++;
				int hashPos = line.indexOf('#');
				// Drops any trailing # comment before splitting.
				if(hashPos != -1)
					line = line.substring(0, hashPos);
				line = line.trim();
				if(!"".equals(line))
				{
					Iterator tokenIter = splitter.split(line).iterator();
					// A line without a semicolon makes the second next() throw, which the catch
					// below wraps.
					int tokens[] = parseRange((String)tokenIter.next());
					String scriptName = ((String)tokenIter.next()).trim();
					if(tokens[0] < 0 || tokens[1] < 0 || tokens[1] < tokens[0])
						throw new RuntimeException(String.format("Invalid range [%x,%x] in line %d", new Object[] {
							Integer.valueOf(tokens[0]), Integer.valueOf(tokens[1]), Integer.valueOf(lineNumber)
						}));
					// Merge adjacent ranges of the same script
					if(curEnd + 1 != tokens[0] || !curScriptName.equals(scriptName))
					{
						if(curEnd != -1)
						{
							map.put(new Pair(curStart, curEnd), getIso(lineNumber, curScriptName));
						}
						curStart = tokens[0];
					}
					// For 0041..005A;Latin followed by 005B..0060;Latin, 0x5A+1 equals 0x5B and
					// the names match, so nothing is stored and curEnd moves to 0x60, giving the
					// single run [0x41, 0x60].
					curEnd = tokens[1];
					curScriptName = scriptName;
				}
			}
			
				// Stores the last open run, which the loop only stores once a later line breaks
				// it.
				map.put(new Pair(curStart, curEnd), getIso(lineNumber, curScriptName));
			
		}
		catch(Exception e)
		{
			throw new RuntimeException("Cannot initialize Unicode Script data.", e);
		}
		finally
		{
			// A failed close only prints a warning, so the data already read is kept.
			try{
				scriptsInput.close();
			}
				catch(IOException e)
			{
				System.err.println("Warning: error closing resource stream for Unicode data.");
				e.printStackTrace();
			}
		}
		startIdxs = new int[map.size()];
		endIdxs = new int[map.size()];
		scripts = new Iso15924[map.size()];
		ImmutableSortedSet.Builder builder = ImmutableSortedSet.naturalOrder();
		int i = 0;
		for(Iterator iterator1 = map.entrySet().iterator(); iterator1.hasNext();)
		{
			java.util.Map.Entry entry = (java.util.Map.Entry)iterator1.next();
			startIdxs[i] = ((Integer)((Pair)entry.getKey()).fst).intValue();
			endIdxs[i] = ((Integer)((Pair)entry.getKey()).snd).intValue();
			scripts[i] = (Iso15924)entry.getValue();
			builder.add(entry.getValue());
			i++;
		}

		builder.build();
		BufferedReader input2 = new BufferedReader(new InputStreamReader(net.syvodor.datamining.util.UnicodeScript.class.getClassLoader().getResourceAsStream("langToScript.csv"), Charsets.UTF_8));
		try{
			Splitter slasher = Splitter.on(';');
			ImmutableMultimap.Builder byScriptBuilder = new ImmutableMultimap.Builder();
			ImmutableMap.Builder byLangBuilder = ImmutableMap.builder();
			String line;
			for(Iterator iterator2 = HttpUtil.readLines(input2).iterator(); iterator2.hasNext();)
			{
				line = (String)iterator2.next();
				line = line.trim();
				// Skips blank lines; unlike Scripts.txt, # is not treated as a comment here.
				if("".equals(line))
					continue;
				Iterator ownerIter = slasher.split(line).iterator();
				String lang = ((String)ownerIter.next()).trim();
				String scriptName = ((String)ownerIter.next()).trim();
				// An unknown script code yields null, which ImmutableMap.Builder rejects with an
				// exception that the catch below wraps; a repeated language makes build() throw as
				// well.
				Iso15924 script = (Iso15924)Iso15924.codeToIso15924.get(scriptName);
				byScriptBuilder.put(script, lang);
				byLangBuilder.put(lang, script);
			}

			byScriptBuilder.build();
			langToScript = byLangBuilder.build();
			
		}
		catch(Exception e)
		{
			throw new RuntimeException("Cannot initialize lang<->script data.", e);
		}
		finally{
			try{
				input2.close();
			}
				catch(IOException e)
			{
				System.err.println("Warning: error closing resource stream for script->lang data.");
				e.printStackTrace();
			}
		}
	}
	
}

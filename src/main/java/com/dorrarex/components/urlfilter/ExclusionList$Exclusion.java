package com.dorrarex.components.urlfilter;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * One web address left out of the URL checks. The mask may hold '*' for any text; a mask without
 * a scheme also matches the address without its scheme.
 */
public final class ExclusionList$Exclusion implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String mask;

	public ExclusionList$Exclusion(String mask) {
		this.mask = mask;
	}

	public final boolean matches(String url) {
		if (url == null || mask == null) return false;
		StringBuilder regex = new StringBuilder();
		for (String part : mask.toLowerCase(Locale.US).split("\\*", -1)) {
			if (regex.length() > 0) regex.append(".*");
			regex.append(Pattern.quote(part));
		}
		Pattern pattern = Pattern.compile(regex.toString());
		String address = url.toLowerCase(Locale.US);
		int scheme = address.indexOf("://");
		return pattern.matcher(address).matches()
				|| (scheme >= 0 && pattern.matcher(address.substring(scheme + 3)).matches());
	}
}

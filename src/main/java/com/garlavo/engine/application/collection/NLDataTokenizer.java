/*
 * Splits a path key such as "a.b[2]['c']" into its parts one at a time; for that key next yields
 * "a", "b", 2 and "c". Callers take the thread's instance from getInstance, call set with the key,
 * then call next until it returns false, reading currentType and currentInt or currentString after
 * each true. Because the instance is per thread and reused, a nested walk on the same thread
 * restarts it. Malformed keys throw NLSyntaxException naming the offending position.
 */
package com.garlavo.engine.application.collection;

/**
 * Useful utility to iterate over a given dynamic type key.
 */
public class NLDataTokenizer {

	public static final int					TYPE_INT		= 0;

	public static final int					TYPE_STRING		= 1;

	/**
	 * Each thread lazily gets its own tokenizer, so no locking is needed, but all callers in one
	 * thread share its position.
	 */
	private static final ThreadLocal<NLDataTokenizer>	instance		= new ThreadLocal<NLDataTokenizer>() {
																			@Override
																			protected NLDataTokenizer initialValue() {
																				return this.create();
																			}

																			protected NLDataTokenizer create() {
																				return new NLDataTokenizer();
																			}
																		};

	public static class NLSyntaxException extends IllegalArgumentException {

		private static final long	serialVersionUID	= 1407595409047484466L;

		NLSyntaxException(final String s, final int pos) {
			super(formatMessage(s, pos));
		}

		private static String formatMessage(final String s, final int pos) {
			return "Unexpected character '" + s.charAt(pos) + "', in \"" + s + "\", at #" + pos + ".";
		}

	}

	public static NLDataTokenizer getInstance() {
		return instance.get();
	}

	/**
	 * Index of the next unread character in path.
	 */
	private int			position;

	private String		path;

	private int			intValue;

	/**
	 * Null while the current token is an index number, which is how currentType tells the two
	 * kinds apart.
	 */
	private String		stringValue;

	private NLDataTokenizer() {
	}

	public NLDataTokenizer reset() {
		return this.set(null);
	}

	public NLDataTokenizer set(final String key) {
		this.position = 0;
		this.path = (key != null) ? key.trim() : null;
		this.intValue = -1;
		this.stringValue = null;
		return this;
	}

	public boolean next() throws NLSyntaxException {

		final boolean result;

		// The last token is cleared before reading, so after a false result currentType reports
		// TYPE_INT and currentInt is -1.
		this.intValue = -1;
		this.stringValue = null;

		switch (this.nextTokenType(false)) {
		case 1:
			this.stringValue = this.readName();
			result = true;
			break;
		case 2:
			this.stringValue = this.readQuoted();
			result = true;
			break;
		case 3:
			this.readIndex();
			result = true;
			break;
		default:
			result = false;
		}

		return result;
	}

	public int currentType() {
		return (null == this.stringValue) ? TYPE_INT : TYPE_STRING;
	}

	public int currentInt() {
		return this.intValue;
	}

	public String currentString() {
		return this.stringValue;
	}

	private char peekNonSpace() throws NLSyntaxException {
		if (null != this.path) {
			final int length = this.path.length();
			char chr;
			while (this.position < length) {
				chr = this.path.charAt(this.position);
				if (!isWhitespace(chr)) {
					return chr;
				}
				this.position++;
			}
		}
		return '\0';
	}

	/**
	 * Token types: 0 = end of path, 1 = plain name, 2 = quoted name, 3 = bracketed index.
	 */
	private int nextTokenType(final boolean expectKey) throws NLSyntaxException {
		// Only the first token may stand bare; later ones need a leading '.' or '['. So "a b"
		// fails at 'b', and "a." fails at the dot because no key follows it. After a dot, the
		// recursive call with expectKey rejects a '[' or another '.'.
		final boolean fragment = (0 == this.position);
		final char chr = this.peekNonSpace();
		final int type;
		if (chr != '\0') {
			if (chr == ']') {
				throw this.syntaxError(this.position);
			}
			if (chr == '[') {
				if (expectKey) {
					throw this.syntaxError(this.position);
				}
				type = 3;
			} else {
				if (fragment || expectKey) {
					switch (chr) {
					case '\'':
						type = 2;
						break;
					case '.':
						throw this.syntaxError(this.position);
					default:
						type = 1;
					}
				} else if (chr == '.') {
					final int pos = this.position;
					this.position++;
					if ((type = this.nextTokenType(true)) == 0) {
						throw this.syntaxError(pos);
					}
				} else {
					throw this.syntaxError(this.position);
				}
			}
		} else {
			type = 0;
		}
		return type;
	}

	private String readName() throws NLSyntaxException {
		final int index = this.position;
		if (null != this.path) {
			final int length = this.path.length();
			char chr;
			while (this.position < length) {
				chr = this.path.charAt(this.position);
				// A quote or ']' inside a bare name is an error; a dot, a bracket or whitespace
				// ends the name.
				if (chr == '\'' || chr == ']') {
					throw this.syntaxError(this.position);
				}
				if (chr == '.' || chr == '[' || isWhitespace(chr)) {
					break;
				}
				this.position++;
			}
		}
		return this.substringFrom(index);
	}

	private String readQuoted() throws NLSyntaxException {
		final int offset = this.position;
		this.position++;
		if (null != this.path) {
			int end;
			final int length = this.path.length();
			while (this.position < length) {
				if (this.path.charAt(this.position) == '\'') {
					// The value skips the opening quote and stops before the closing one; there is
					// no escape, so a quoted name cannot contain a quote.
					end = (offset + 1);
					final String value = this.substringFrom(end);
					this.position++;
					return value;
				}
				this.position++;
			}
		}
		throw this.syntaxError(offset);
	}

	private void readIndex() throws NLSyntaxException {
		final int offset = this.position;
		this.position++;
		// Inside brackets, whitespace is skipped before the content and again before ']', so "[ 2
		// ]" reads as 2.
		final int type = this.nextTokenType(true);
		if (type == 1) {
			this.intValue = this.readIndexNumber();
		} else if (type == 2) {
			this.stringValue = this.readQuoted();
		} else {
			throw this.syntaxError(offset);
		}
		if (this.peekNonSpace() != ']') {
			throw this.syntaxError(offset);
		}
		this.position++;
	}

	private int readIndexNumber() throws NLSyntaxException {
		final int offset = this.position;
		if (null != this.path) {
			final int length = this.path.length();
			char chr;
			while (this.position < length) {
				chr = this.path.charAt(this.position);
				if (chr == '\'' || chr == '[') {
					throw this.syntaxError(this.position);
				}
				if (chr == ']' || isWhitespace(chr)) {
					final String index = this.substringFrom(offset);
					int value = -1;
					try {
						// Negative numbers and ones too big for int both leave value at -1 and are
						// rejected, as is an unterminated "[2".
						value = Integer.parseInt(index);
					} catch (final NumberFormatException e) {
						// not a number; rejected below
					}
					if (value < 0) {
						throw this.syntaxError(offset);
					}
					return value;
				}
				this.position++;
			}
		}
		throw this.syntaxError(offset);
	}

	private String substringFrom(final int fromIndex) throws NLSyntaxException {
		// Every token needs at least one character; an empty quoted name '' fails here.
		if (fromIndex >= this.position) {
			throw this.syntaxError(this.position);
		}
		return this.path.substring(fromIndex, this.position);
	}

	private NLSyntaxException syntaxError(final int pos) {
		return new NLSyntaxException(this.path, pos);
	}

	/**
	 * Only space, tab, newline and carriage return count as whitespace.
	 */
	private static boolean isWhitespace(final char value) {
		switch (value) {
		case ' ':
		case '\n':
		case '\r':
		case '\t':
			return true;
		}
		return false;
	}

}

/*
 * Makes an OkHttp Cookie storable through Java serialization by writing its fields by hand, since
 * the Cookie fields themselves are transient. An instance built with a cookie returns that cookie.
 * An instance read back from a stream rebuilds a new Cookie and returns that one instead.
 */
package com.framework.lib.net.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {
	private transient final Cookie cookies;
	/**
	 * Set only by readObject; getCookies prefers it over the constructor's cookie.
	 */
	private transient Cookie clientCookies;

	public SerializableOkHttpCookies(Cookie cookies) {
		this.cookies = cookies;
	}

	public Cookie getCookies() {
		Cookie bestCookies = cookies;
		if (clientCookies != null) {
			bestCookies = clientCookies;
		}
		return bestCookies;
	}

	/**
	 * Field order here must match readObject exactly; adding or reordering a field breaks reading
	 * of entries already saved.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookies.name());
		out.writeObject(cookies.value());
		out.writeLong(cookies.expiresAt());
		out.writeObject(cookies.domain());
		out.writeObject(cookies.path());
		out.writeBoolean(cookies.secure());
		out.writeBoolean(cookies.httpOnly());
		out.writeBoolean(cookies.hostOnly());
		out.writeBoolean(cookies.persistent());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		long expiresAt = in.readLong();
		String domain = (String) in.readObject();
		String path = (String) in.readObject();
		boolean secure = in.readBoolean();
		boolean httpOnly = in.readBoolean();
		boolean hostOnly = in.readBoolean();
		// persistent 字段不参与还原
		in.readBoolean();
		Cookie.Builder builder = new Cookie.Builder()
			.name(name)
			.value(value)
			.expiresAt(expiresAt);
		// Host-only cookies must go through hostOnlyDomain so that the flag survives the round
		// trip and domainMatches keeps them off subdomains.
		builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
		builder = builder.path(path);
		builder = secure ? builder.secure() : builder;
		builder = httpOnly ? builder.httpOnly() : builder;
		clientCookies = builder.build();
	}
}

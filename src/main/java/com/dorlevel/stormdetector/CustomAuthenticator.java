/*
 * Answers every password request with the fixed USER and PASSWORD, the same pair the tests give
 * their local stroke server.
 */
package com.dorlevel.stormdetector;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class CustomAuthenticator extends Authenticator {

	// Placeholders for the stroke data server's account
	static final String USER = "user";
	static final String PASSWORD = "password";

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(USER, PASSWORD.toCharArray());
	}
}

package com.dorlevel.stormdetector;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class CustomAuthenticator extends Authenticator {

	// Placeholders: the account of the stroke data server is not kept here
	static final String USER = "user";
	static final String PASSWORD = "password";

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(USER, PASSWORD.toCharArray());
	}
}

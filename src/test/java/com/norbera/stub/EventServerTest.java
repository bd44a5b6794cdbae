package com.norbera.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EventServerTest
{
	private EventServer server;

	@Before
	public void setUp() throws Exception
	{
		server = new EventServer();
		server.start(0);
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	private HttpURLConnection Get(String path, String user, String pass) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.GetPort() + "/" + path).openConnection();
		String pair = user + ":" + pass;
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
		return c;
	}

	@Test
	public void tokenAcceptsKnownUserAndRefusesBadPassword() throws Exception
	{
		HttpURLConnection good = Get("secure/token.txt", "alice", "wonderland");
		assertEquals(200, good.getResponseCode());
		InputStream in = good.getInputStream();
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().startsWith("received"));
		in.close();

		HttpURLConnection bad = Get("secure/token.txt", "alice", "rabbit");
		assertEquals(401, bad.getResponseCode());
		assertTrue(bad.getHeaderField("WWW-Authenticate").startsWith("Basic"));
	}
}

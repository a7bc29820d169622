/*
 * Stand-in for Apache HttpClient's HttpClient interface under the obfuscated name the app calls;
 * it adds nothing to the interface of httpclient 4.5.14.
 */
package b.a.b.b;

/**
 * The client type the app declares its variables with. b.a.b.f.b.g implements it.
 */
public interface f extends org.apache.http.client.HttpClient {
}

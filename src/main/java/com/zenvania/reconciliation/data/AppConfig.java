/*
 * Holds a fixed choice between two license providers, currently set to AMAZON.
 */
package com.zenvania.reconciliation.data;

public class AppConfig
{
	public enum License{ GOOGLE, AMAZON }
	public static final License provider = License.AMAZON;
}

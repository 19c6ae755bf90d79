/*
 * Empty type with no fields or methods.
 */
package br.com.zalvolio.ame.rest;

public class FaqInfo {
}

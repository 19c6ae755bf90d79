/*
 * Flat record that joins one question and answer with the current, pages and results paging values
 * in a single object.
 */
package br.com.zalvolio.ame.rest;

public class FaqInfoResult {
    public int id;
    public String question;
    public String answer;
    public int current;
    public int pages;
    public int results;
}

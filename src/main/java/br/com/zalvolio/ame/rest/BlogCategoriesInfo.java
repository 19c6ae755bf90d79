/*
 * Flat record for one blog category, with the same fields as BlogCategoriesResultVO.PostCategories
 * but usable without an enclosing instance.
 */
package br.com.zalvolio.ame.rest;

public class BlogCategoriesInfo {
    public int id;
    public String categoria;
    public int prioridade;
    public int secao;
    public String linkAmigavel;
}

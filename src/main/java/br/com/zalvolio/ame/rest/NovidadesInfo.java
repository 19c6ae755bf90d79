/*
 * Flat record for one news post with the same fields as BlogInfo. It lacks the nome field that
 * NovidadesResultVO.ResultsListItem adds.
 */
package br.com.zalvolio.ame.rest;

public class NovidadesInfo {
    public String id;
    public String titulo;
    public int usuario;
    public String secao;
    public String conteudo;
    public String imagemPost;
    public String fonte;
    public String linkfonte;
    public String linkAmigavel;
    public String dataPublicacao;
    public String status;
    public String categoria;
    public String video;
}

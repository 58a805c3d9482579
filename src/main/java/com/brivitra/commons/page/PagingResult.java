/*
 * One page of results: the total matching count and the items of this page.
 */
package com.brivitra.commons.page;

import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class PagingResult<T> {

    private int total;

    private List<T> items;
}

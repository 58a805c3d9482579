/*
 * Read-side service for merchant applications. It answers a paged list query by first counting the
 * matches and fetching rows only when there are any. It also returns one application's details.
 * All SQL is left to the mapper.
 */
package com.brivitra.application.query;

import com.brivitra.application.query.condition.MerchantApplicationCondition;
import com.brivitra.application.query.dal.mapper.MerchantApplicationDalMapper;
import com.brivitra.application.query.dto.MerchantApplicationDTO;
import com.brivitra.commons.page.PagingResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantApplicationQuery {
    @Autowired
    private MerchantApplicationDalMapper merchantApplicationDalMapper;

    /**
     * 查询所有申请列表
     */
    public PagingResult<MerchantApplicationDTO> searchAllapplicationList(MerchantApplicationCondition merchantApplicationCondition) {
        PagingResult<MerchantApplicationDTO> pagingResult = new PagingResult<>();

        Integer totalCount = merchantApplicationDalMapper.searchAapplicationCount(merchantApplicationCondition);

        // When the count is zero the list query is skipped, so the result keeps whatever total and
        // items a new PagingResult starts with.
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<MerchantApplicationDTO> applicationList = merchantApplicationDalMapper.searchAllapplicationList(merchantApplicationCondition);
            pagingResult.setItems(applicationList);
        }

        return pagingResult;
    }

    /**
     * 根据应用id获取应用详情
     */
    public MerchantApplicationDTO getApplicationDetail(Long id) {
        // Returns the mapper's result directly, with no not-found check.
        return merchantApplicationDalMapper.getApplicationDetail(id);
    }
}

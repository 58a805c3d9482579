/*
 * Read-only service for open applications that passes each condition or id straight to the mapper.
 * The paged search runs the count query first and runs the page query only when the count is
 * positive.
 */
package com.brivitra.application.query;

import com.brivitra.application.query.condition.OpenApplicationCondition;
import com.brivitra.application.query.dal.mapper.OpenApplicationDalMapper;
import com.brivitra.application.query.dto.OpenApplicationDTO;
import com.brivitra.commons.page.PagingResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OpenApplicationQuery {

    @Autowired
    private OpenApplicationDalMapper openApplicationDalMapper;

    public PagingResult<OpenApplicationDTO> searchOpenApplicationPage(OpenApplicationCondition openApplicationCondition){
        PagingResult<OpenApplicationDTO> pagingResult = new PagingResult<>();
        //查询总数
        Integer totalCount = openApplicationDalMapper.openApplicationCount(openApplicationCondition);
        // When the count is zero, neither total nor items is set, so the result keeps whatever
        // PagingResult starts with.
        if (totalCount > 0){
            //有数据
            pagingResult.setTotal(totalCount);
            //查询列表
            List<OpenApplicationDTO> openApplicationList = openApplicationDalMapper.openApplicationPage(openApplicationCondition);
            pagingResult.setItems(openApplicationList);
        }
        return pagingResult;
    }

    public List<OpenApplicationDTO> searchOpenApplicationList(OpenApplicationCondition openApplicationCondition){
        // Uses the same condition as the paged search but runs no count and applies no limit here.
        return openApplicationDalMapper.openApplicationList(openApplicationCondition);
    }

    public OpenApplicationDTO searchOpenApplicationDetail(Long id){
        return openApplicationDalMapper.openApplicationDetail(id);
    }
}

/*
 * Serves extended-application lookups from the mapper and turns each stored picture value into a
 * download URL through the upload service. The paged and full-list queries both ask the mapper for
 * a count first and fetch rows only when that count is positive. The merchant application count
 * passes its condition straight to the mapper.
 */
package com.brivitra.application.query;

import com.brivitra.application.query.condition.AppOpenApplicationCondition;
import com.brivitra.application.query.condition.ExtendApplicationCondition;
import com.brivitra.application.query.dal.mapper.ExtendApplicationDalMapper;
import com.brivitra.application.query.dto.ExtendApplicationDTO;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.upload.service.UploadFileService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 阿里的扩展应用查询
 *
 */
@Component
public class ExtendApplicationQuery {

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private ExtendApplicationDalMapper extendApplicationDalMapper;

    @Autowired
    private UploadFileService uploadFileService;

    //条件分页查询扩展应用，图片转换为下载地址
    public PagingResult<ExtendApplicationDTO> queryByPage(ExtendApplicationCondition extendApplicationCondition){
        PagingResult<ExtendApplicationDTO> pagingResult = new PagingResult<>();
        // The count is taken without the condition, so the reported total does not depend on the
        // filter passed in.
        Integer count= extendApplicationDalMapper.findCount();
        if(count > 0){
            List<ExtendApplicationDTO> dtos = extendApplicationDalMapper.findAppByPage(extendApplicationCondition);
            if (dtos != null && dtos.size() > 0){
                dtos.forEach(dto -> {
                    // Only non-empty picture values are converted; a null or empty value is left
                    // unchanged.
                    if (StringUtils.isNotEmpty(dto.getApplicationPicture())){
                        // The DTO is changed in place, so the returned items hold download URLs
                        // rather than the stored picture values.
                        dto.setApplicationPicture(uploadFileService.getDownloadUrl(dto.getApplicationPicture()));
                    }
                });
            }
            // If the page query returns null, the total is still set from the count, and items is
            // set to that null.
            pagingResult.setTotal(count);
            pagingResult.setItems(dtos);
        }else {
            // A count of zero still yields a non-null, empty item list.
            List<ExtendApplicationDTO> list = new ArrayList<>();
            pagingResult.setTotal(count);
            pagingResult.setItems(list);
        }
        return pagingResult;
    }

    //查询阿里对接的扩展应用列表
    public List<ExtendApplicationDTO> queryAllApp(ExtendApplicationCondition extendApplicationCondition){
        List<ExtendApplicationDTO> dtos = new ArrayList<>();
        Integer count= extendApplicationDalMapper.findCount();
        if(count > 0){
            List<ExtendApplicationDTO> apps = extendApplicationDalMapper.findApp();
            // A null or empty mapper result returns the empty list built above.
            if (apps == null || apps.size() == 0){
                return dtos;
            }
            apps.forEach(app -> {
                if (StringUtils.isNotEmpty(app.getApplicationPicture())){
                    app.setApplicationPicture(uploadFileService.getDownloadUrl(app.getApplicationPicture()));
                }
                // Every app is added, whether or not it has a picture, so the result keeps the
                // mapper's order.
                dtos.add(app);
            });
        }
        return dtos;
    }

    //查询商户应用数量(只有应用)
    public Integer queryCount(AppOpenApplicationCondition openApplicationCondition){
        return extendApplicationDalMapper.findOnlyApplication(openApplicationCondition);
    }


}

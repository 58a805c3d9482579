/*
 * Admin operations on open-platform applications, each handed to OpenApplicationDomainService or
 * the repository. Add and update copy a command into a domain object and pass it on, while stop,
 * start and key reset pass only the id. Reordering loads each application, checks the whole
 * renumbering, then writes. The class-level @Transactional runs every public method in one
 * transaction, so an unchecked exception rolls back writes already made in it.
 */
package com.brivitra.application.application;

import com.brivitra.application.application.command.AddOpenApplicationCommand;
import com.brivitra.application.application.command.OpenApplicationSerialNumberDTO;
import com.brivitra.application.application.command.UpdateOpenApplicationCommand;
import com.brivitra.domain.application.exception.OpenAppilicationSerialNumberRepeatException;
import com.brivitra.domain.application.model.OpenApplicationId;
import com.brivitra.domain.openapplication.model.CreateOpenApplication;
import com.brivitra.domain.openapplication.model.OpenApplication;
import com.brivitra.domain.openapplication.model.OpenApplicationRepository;
import com.brivitra.domain.openapplication.model.UpdateOpenApplication;
import com.brivitra.domain.openapplication.service.OpenApplicationDomainService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 开放平台：应用管理
 */
@Transactional
@Service
public class OpenApplicationApplication {

    @Autowired
    private OpenApplicationRepository openApplicationRepository;
    @Autowired
    private OpenApplicationDomainService openApplicationDomainService;

    /**
     * 添加应用
     */
    public String addOpenApplication(AddOpenApplicationCommand addApplicationCommand) {
        CreateOpenApplication createOpenApplication = new CreateOpenApplication();
        // copyProperties fills only properties that have the same name and a compatible type on
        // both classes, so a field renamed on one side is left unset without any error.
        BeanUtils.copyProperties(addApplicationCommand, createOpenApplication);
        return openApplicationDomainService.createOpenApplication(createOpenApplication);
    }

    /**
     * 修改应用
     */
    public void updateOpenApplication(UpdateOpenApplicationCommand updateApplicationCommand) {
        UpdateOpenApplication updateOpenApplication = new UpdateOpenApplication();
        BeanUtils.copyProperties(updateApplicationCommand, updateOpenApplication);
        openApplicationDomainService.editOpenApplication(updateOpenApplication);
    }


    /**
     * 停用应用
     */
    public void shutDown(OpenApplicationId openApplicationId) {
        openApplicationDomainService.shutdown(openApplicationId);
    }

    /**
     * 启用应用
     */
    public void start(OpenApplicationId openApplicationId) {
        openApplicationDomainService.start(openApplicationId);
    }

    /**
     * 重置密钥
     */
    public String resetKey(OpenApplicationId openApplicationId) {
        return openApplicationDomainService.resetKey(openApplicationId);
    }

    /**
     * Takes pairs of application id and new serial number and renumbers those applications
     * together.
     */
    @Transactional
    public void editSerialNumber(List<OpenApplicationSerialNumberDTO> openApplicationSerialNumberList){
        List<OpenApplication> changeList = new ArrayList<>();
        //key 原序号 值 新序号
        Map<Long,Long> changeMap = new HashMap<>();
        // Entries whose new number equals the current one are dropped, so a list that resends an
        // unchanged number, e.g. 5→5, takes no part in the check below.
        openApplicationSerialNumberList.forEach(openApplicationSerialNumberDTO -> {
            OpenApplication openApplication = openApplicationRepository.fromId(openApplicationSerialNumberDTO.getId());
            if(!openApplication.getSerialNumber().equals(openApplicationSerialNumberDTO.getNewSerialNumber())){
                changeList.add(openApplication);
                // The map is keyed by the old serial number, which lets the write step find each
                // application's new number from its current one.
                changeMap.put(openApplication.getSerialNumber(),openApplicationSerialNumberDTO.getNewSerialNumber());
            }
        });
        // Every new number must also be the old number of some changed application, and no two
        // changed applications may get the same one. The changed set then only swaps numbers among
        // itself. Example: 1→2 with 2→1 passes; 1→3 alone fails, because 3 is not a key.
        changeMap.forEach((k,v)->{
            if(changeMap.get(v)==null || Collections.frequency(changeMap.values(), v) > 1){
                throw new OpenAppilicationSerialNumberRepeatException();
            }
        });
        // Updates start only after every pair has passed the check, so a rejected list changes no
        // application; a rotation 1→2, 2→3, 3→1 is written as three updates.
        changeList.forEach(openApplication -> {
            openApplication.updateSerialNumber(changeMap.get(openApplication.getSerialNumber()));
            openApplicationRepository.update(openApplication);
        });
    }


}
